package bottombar;

/**
 * Plain float fields, each 0.0f until assigned.
 */
public final class ShapeState extends com.google.android.material.shape.EdgeTreatment implements Cloneable {
    public float alpha;

    public float elevation;
    public float scale;
    public float radius;
    public float strokeWidth;
    public float cornerSize;
}
