/*
 * Kinds of navigation entry. VodNavAdapter gives only CATEGORY entries the selection highlight and
 * never shows an icon for them.
 */
package app.vod;

public enum VodNavType {
    CATEGORY,
    SEARCH,
    FILTER
}
