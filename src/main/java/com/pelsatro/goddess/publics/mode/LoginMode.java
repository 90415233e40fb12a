package com.pelsatro.goddess.publics.mode;

/**
 * How the launcher lets a device in: by account and password (GENERAL_PURPOSE), by activating the
 * device itself (SPECIAL_PURPOSE, the MAC is the account), or by activating and registering an
 * account when the device check passes (MIXED_MODE).
 */
public enum LoginMode {
    GENERAL_PURPOSE,
    SPECIAL_PURPOSE,
    MIXED_MODE
}
