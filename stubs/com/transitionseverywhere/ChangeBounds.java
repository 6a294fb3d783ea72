// Stand-in for com.transitionseverywhere.ChangeBounds (Transitions-Everywhere 1.x, not served here); the framework's ChangeBounds.
package com.transitionseverywhere;

public class ChangeBounds extends android.transition.ChangeBounds {
}
