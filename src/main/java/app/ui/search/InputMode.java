/*
 * Two input modes, PINYIN and ZHUYIN, with ordinals 0 and 1.
 */
package app.ui.search;

public enum InputMode {
    PINYIN,
    ZHUYIN;
}
