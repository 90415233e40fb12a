/*
 * Carries resume state for PlaybackRepository.load. q stores the result, sets the top bit of
 * label, then re-enters load with null arguments and this object.
 */
package app.playback;

public final class PlaybackContinuation extends O3.c_2 {
    public String key;
    public Object result;
    public int label;
    public final PlaybackRepository repository;

    public PlaybackContinuation(PlaybackRepository repository, M3.e_2 continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object q(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return repository.load(null, null, this);
    }
}
