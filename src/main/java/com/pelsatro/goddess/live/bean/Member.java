package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

/**
 * A member record of the account, kept by MlMainActivity.
 */
public class Member implements Serializable {
}
