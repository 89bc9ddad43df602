// Stand-in for Material Components' CornerTreatment (an AAR this build can't use): the app only
// creates corner treatments by family.
package com.google.android.material.shape;

public class CornerTreatment {
}
