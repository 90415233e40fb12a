/*
 * Immutable value for one home category entry: a title, an optional bundle snapshot, an image URL,
 * a local icon and the EntryAction it opens. equals and hashCode cover all five fields, so two
 * entries match only when every field matches.
 */
package com.dralera.client.ui.itv;

import java.util.Objects;

import model.BundleCategoriesSnapshot;

public final class CategoryItem {
    public final String title;
    public final BundleCategoriesSnapshot bundle;
    public final String imageUrl;
    public final Integer localIcon;
    public final EntryAction action;

    public CategoryItem(String title, BundleCategoriesSnapshot bundle, String imageUrl, Integer localIcon, EntryAction action) {
        this.title = title;
        this.bundle = bundle;
        this.imageUrl = imageUrl;
        this.localIcon = localIcon;
        this.action = action;
    }

    /**
     * Shorthand for entries with no local icon, which open as VOD.
     */
    public CategoryItem(String title, BundleCategoriesSnapshot bundle, String imageUrl) {
        this(title, bundle, imageUrl, null, EntryAction.VOD);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CategoryItem)) {
            return false;
        }
        CategoryItem other = (CategoryItem) o;
        if (!Objects.equals(title, other.title)) {
            return false;
        }
        if (!Objects.equals(bundle, other.bundle)) {
            return false;
        }
        if (!Objects.equals(imageUrl, other.imageUrl)) {
            return false;
        }
        if (!Objects.equals(localIcon, other.localIcon)) {
            return false;
        }
        return action == other.action;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order with a factor of 31 and null counting as 0,
        // matching what equals compares; title and action must be non-null, since their hashCode
        // is called directly.
        int result = title.hashCode() * 31;
        result = (result + (bundle == null ? 0 : bundle.hashCode())) * 31;
        result = (result + (imageUrl == null ? 0 : imageUrl.hashCode())) * 31;
        result = (result + (localIcon != null ? localIcon.hashCode() : 0)) * 31;
        return action.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "CorexCategoryItem(title=" + title + ", bundle=" + bundle + ", imageUrl=" + imageUrl + ", localIcon="
                + localIcon + ", action=" + action + ")";
    }
}
