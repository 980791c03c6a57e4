// Stand-in for skin-support's ConstraintLayout inflater: a marker recorded by SkinCompatManager.
package skin.support.constraint.app;

import skin.support.app.SkinLayoutInflater;

public class SkinConstraintViewInflater implements SkinLayoutInflater {
}
