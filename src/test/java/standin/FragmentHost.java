package standin;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.pelsatro.global.mobile.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Holds one fragment in a plain activity, as a TV home holds its windows. */
public class FragmentHost extends AppCompatActivity {

    private static Fragment next;
    public Fragment fragment;

    /** Starts the host with the given intent (its extras are what the fragment's activity has). */
    public static FragmentHost open(Fragment fragment, Intent intent) {
        next = fragment;
        intent.setClass(RuntimeEnvironment.getApplication(), FragmentHost.class);
        return Robolectric.buildActivity(FragmentHost.class, intent).setup().get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        fragment = next;
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }
}
