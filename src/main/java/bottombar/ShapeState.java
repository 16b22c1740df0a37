/*
 * An EdgeTreatment that holds six float fields with no methods of its own.
 */
package bottombar;

public final class ShapeState extends com.google.android.material.shape.EdgeTreatment implements Cloneable {
    public float roundedCornerRadius;

    public float fabMargin;
    public float fabDiameter;
    public float cradleVerticalOffset;
    public float horizontalOffset;
    public float fabCornerSize;
}
