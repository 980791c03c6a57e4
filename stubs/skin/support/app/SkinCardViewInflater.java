// Stand-in for skin-support's CardView inflater: a marker recorded by SkinCompatManager.
package skin.support.app;

public class SkinCardViewInflater implements SkinLayoutInflater {
}
