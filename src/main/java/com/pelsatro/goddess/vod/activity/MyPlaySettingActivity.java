package com.pelsatro.goddess.vod.activity;

/**
 * The play settings the Cjtv home and the Corex server screen open: the decoder choice of
 * {@link DecoderActivity} (software or one of the hardware modes, stored under "decode" and
 * "hardware_acceleration", handed back as the result).
 */
public class MyPlaySettingActivity extends DecoderActivity {
}
