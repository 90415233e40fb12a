package com.pelsatro.goddess.publics.config;

import java.io.Serializable;

/**
 * Result of a VOD home's config load, passed to onConfigResult.
 */
public class ConfigResult implements Serializable {
}
