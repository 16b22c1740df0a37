package bottombar;

/**
 * Plain float fields, each 0.0f until assigned.
 */
public final class ShapeState extends w3.e_2 implements Cloneable {
    public float alpha;

    public float elevation;
    public float scale;
    public float radius;
    public float strokeWidth;
    public float cornerSize;
}
