package lib.app.vod.ui.contract;

import com.pelsatro.goddess.vod.model.Movie;

import java.util.ArrayList;
import java.util.List;

/** A list of movies a VOD loader delivers to a {@link VodView}. */
public class VodResult {

    private final List<Movie> movies = new ArrayList<>();
}
