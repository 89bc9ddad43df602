// Stand-in for Material Components' CutCornerTreatment (an AAR this build can't use).
package com.google.android.material.shape;

public class CutCornerTreatment extends CornerTreatment {
}
