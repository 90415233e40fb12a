package com.pelsatro.goddess.vod.model;

import java.io.Serializable;

/**
 * Base of the VOD beans (History, SingleSet, Thumbnail). Serializable so a bean can travel in an
 * Intent or Bundle.
 */
public abstract class Model implements Serializable {
}
