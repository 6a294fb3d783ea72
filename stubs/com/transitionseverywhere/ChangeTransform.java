// Stand-in for com.transitionseverywhere.ChangeTransform (Transitions-Everywhere 1.x, not served here); the framework's ChangeTransform.
package com.transitionseverywhere;

public class ChangeTransform extends android.transition.ChangeTransform {
}
