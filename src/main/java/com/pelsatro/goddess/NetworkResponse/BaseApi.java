/*
 * Empty abstract base class with no fields or methods.
 */
package com.pelsatro.goddess.NetworkResponse;

public abstract class BaseApi {

}
