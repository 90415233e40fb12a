/*
 * Holds a focusable card view together with the views inside it, as a value type: two nodes are
 * equal when both card and internals are equal, and the hash mixes the same two fields.
 */
package app.billing;

import android.view.View;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CardFocusNode {
    public final View card;
    public final List<? extends View> internals;

    public CardFocusNode(View card, List<? extends View> internals) {
        // A null card is rejected at construction rather than failing later in hashCode or equals.
        Intrinsics.checkNotNullParameter(card, "card");
        this.card = card;
        this.internals = internals;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CardFocusNode)) {
            return false;
        }
        CardFocusNode cardFocusNode = (CardFocusNode) other;
        return Intrinsics.areEqual(this.card, cardFocusNode.card) && Intrinsics.areEqual(this.internals, cardFocusNode.internals);
    }

    @Override
    public final int hashCode() {
        // Card hash times 31 plus internals hash, consistent with equals; internals is not checked
        // for null in the constructor, so it must be non-null before hashing.
        return this.internals.hashCode() + (this.card.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "CardFocusNode(card=" + this.card + ", internals=" + this.internals + ")";
    }
}
