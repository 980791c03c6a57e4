// Stand-in for skin-support's AppCompat inflater: a marker recorded by SkinCompatManager.
package skin.support.app;

public class SkinAppCompatViewInflater implements SkinLayoutInflater {
}
