package com.pelsatro.goddess.publics.activity;

/**
 * Base of the player screens written against AppCompat: the same base as the other screens.
 */
public class BaseAppCompatActivity extends BaseActivity {

    /** The account's remaining days as the exit dialog shows them. */
    protected String daysInfo;

    /** The account line of the exit dialog. */
    protected String accountInfo;

    /** The password line of the exit dialog. */
    protected String passwordInfo;
}
