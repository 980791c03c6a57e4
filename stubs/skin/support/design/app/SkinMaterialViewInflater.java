// Stand-in for skin-support's material inflater: a marker recorded by SkinCompatManager.
package skin.support.design.app;

import skin.support.app.SkinLayoutInflater;

public class SkinMaterialViewInflater implements SkinLayoutInflater {
}
