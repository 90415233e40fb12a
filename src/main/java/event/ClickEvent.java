package event;

import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.VodMovieGroup;

/**
 * What a home card or header posts on the EventBus when it is clicked: the event name ("group",
 * "groupMovie", "liveId", "history" or the movie's name) with the item it carries, or a type/value
 * pair for the header cells.
 */
public class ClickEvent {
    private String name;
    private Movie movie;
    private VodMovieGroup movieGroup;
    private int position;
    private int groupId;
    private String channelNumber;
    private int type;
    private int value;
    private int action;
    private int target;

    public ClickEvent() {
    }

    public ClickEvent(int type) {
        this.type = type;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Movie getMovie() { return movie; }
    public void setMovie(Movie movie) { this.movie = movie; }
    public void setMovieGroup(VodMovieGroup movieGroup) { this.movieGroup = movieGroup; }
    public void setPosition(int position) { this.position = position; }
    public int getGroupId() { return groupId; }
    public void setGroupId(int groupId) { this.groupId = groupId; }
    public String getChannelNumber() { return channelNumber; }
    public void setChannelNumber(String channelNumber) { this.channelNumber = channelNumber; }
    public void setType(int type) { this.type = type; }
    public void setValue(int value) { this.value = value; }
    public void setAction(int action) { this.action = action; }
    public void setTarget(int target) { this.target = target; }
}
