package com.pelsatro.goddess.publics.track;

/**
 * One selectable track of the playing stream (an audio language): its name, the renderer that
 * plays it and its group among that renderer's track groups.
 */
public class TrackInfo {

    private final String name;
    private final int rendererIndex;
    private final int groupIndex;

    public TrackInfo(String name, int rendererIndex, int groupIndex) {
        this.name = name;
        this.rendererIndex = rendererIndex;
        this.groupIndex = groupIndex;
    }

    public String getName() {
        return name;
    }

    public int getRendererIndex() {
        return rendererIndex;
    }

    public int getGroupIndex() {
        return groupIndex;
    }
}
