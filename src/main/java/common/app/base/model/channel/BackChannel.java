package common.app.base.model.channel;

import java.io.Serializable;

/**
 * One catch-up programme of a channel, handed to the players in the "BackChannel" intent extra
 * (a serializable list of them): the programme name, its start time, the ForceTV film id and the
 * VOD id the switch command carries.
 */
public class BackChannel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private long startTime;
    private String filmid;
    private int vodId;

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getFilmid() {
        return filmid;
    }

    public int getVodId() {
        return vodId;
    }

    @Override
    public String toString() {
        return "BackChannel{name=" + name + ", startTime=" + startTime + ", filmid=" + filmid
                + ", vodId=" + vodId + "}";
    }
}
