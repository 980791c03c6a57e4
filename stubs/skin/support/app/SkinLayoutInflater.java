// Stand-in for skin-support: the common type of the inflaters SkinCompatManager records (they re-skin nothing).
package skin.support.app;

public interface SkinLayoutInflater {
}
