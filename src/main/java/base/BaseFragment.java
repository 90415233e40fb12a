package base;

import androidx.fragment.app.Fragment;

/** The base of the homes' live fragment (app.fragment2.LiveFragment): a plain androidx Fragment. */
public class BaseFragment extends Fragment {
}
