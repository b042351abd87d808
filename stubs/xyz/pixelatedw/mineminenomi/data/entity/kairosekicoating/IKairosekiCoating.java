// Stand-in for Mine Mine no Mi's kairoseki coating of an entity.
package xyz.pixelatedw.mineminenomi.data.entity.kairosekicoating;

public interface IKairosekiCoating {
    int MAX_LEVEL = 10;

    int getCoatingLevel();
    void setCoatingLevel(int level);

    default boolean isFullyCoated() { return getCoatingLevel() >= MAX_LEVEL; }
}
