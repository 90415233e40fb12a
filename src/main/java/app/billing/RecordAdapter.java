/*
 * Shows a list of device records in a RecyclerView, one row per DeviceItem with a name, a status
 * and an action button. onCreateViewHolder inflates each row into a RecordRowBinding, and
 * onBindViewHolder fills it from items. items starts empty and is replaced as a whole through the
 * public field. Pressing a row's button gives a DispatchClickListener the adapter and that row's
 * record.
 */
package app.billing;

import com.dralera.client.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import java.util.List;

import app.login.DispatchClickListener;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.functions.Function1;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import app.model.DeviceItem;

public final class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Function1 owner;
    /**
     * Assigning a new list here does not notify the RecyclerView; rows only change after a notify
     * call.
     */
    public List items;

    public RecordAdapter(Function1 owner) {
        this.items = EmptyList.INSTANCE;
        this.owner = owner;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RecordViewHolder holder = (RecordViewHolder) viewHolder;
        DeviceItem record = (DeviceItem) items.get(position);
        // Each flag adds a space and its label after the name. For example, a locked and followed
        // record named TV reads "TV " followed by the locked label, a space, and the followed
        // label, taken from the two string resources.
        String lockedLabel = record.locked ? " ".concat(holder.itemView.getContext().getString(R.string.kt_record_locked)) : "";
        String followedLabel = record.followed ? " ".concat(holder.itemView.getContext().getString(R.string.kt_record_followed)) : "";
        RecordRowBinding binding = holder.binding;
        binding.nameView.setText(record.name + lockedLabel + followedLabel);
        String status = record.status;
        if (status == null) {
            status = "--";
        }
        binding.statusView.setText(status);
        int visibility;
        // Locked records hide the action button with GONE, which also removes its space from the
        // row.
        if (!record.locked) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        Button btn = binding.actionButton;
        btn.setVisibility(visibility);
        // A new listener is set on every bind, because recycled holders still carry the listener
        // for the record they showed before.
        btn.setOnClickListener(new DispatchClickListener(this, 1, record));
        ViewCompat.setBackgroundTintList(btn, null);
        btn.setBackgroundResource(R.drawable.kt_record_button_bg);
        btn.setOnFocusChangeListener(new FocusChangeHandler(0));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kt_record_row, parent, false);
        // lastResId follows each lookup, so the exception names the first view that was missing.
        // With the button found but the name missing, for example, it names kt_record_name.
        int lastResId = R.id.kt_record_action;
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.kt_record_action);
        if (button != null) {
            lastResId = R.id.kt_record_name;
            TextView nameView = (TextView) ViewBindings.findChildViewById(view, R.id.kt_record_name);
            if (nameView != null) {
                lastResId = R.id.kt_record_status;
                TextView statusView = (TextView) ViewBindings.findChildViewById(view, R.id.kt_record_status);
                if (statusView != null) {
                    RecordRowBinding binding = new RecordRowBinding((LinearLayout) view, button, nameView, statusView);
                    return new RecordViewHolder(binding);
                }
            }
        }
        String missingId = "Missing required view with ID: ".concat(view.getResources().getResourceName(lastResId));
        throw new NullPointerException(missingId);
    }
}
