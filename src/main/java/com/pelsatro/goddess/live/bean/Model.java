package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

/**
 * Base of the live beans (AboutUs, Channel, ChannelGroup). Serializable so a bean can travel in an
 * Intent or Bundle.
 */
public abstract class Model implements Serializable {
}
