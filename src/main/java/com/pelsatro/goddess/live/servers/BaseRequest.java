/*
 * Empty abstract base type with no members, state or behaviour.
 */
package com.pelsatro.goddess.live.servers;

abstract public class BaseRequest {
}
