// Stand-in for Material Components' RoundedCornerTreatment (an AAR this build can't use).
package com.google.android.material.shape;

public class RoundedCornerTreatment extends CornerTreatment {
}
