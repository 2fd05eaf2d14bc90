/*
 * Replaces the base single-line addArc with a two-segment peak whose size comes only from the
 * stored radius, centred on the y argument.
 */
package app.anim;

public final class ArcShape extends DummyDrm {

    public final float radius;

    public ArcShape(float radius) {
        super(0);
        this.radius = radius - 0.001f;
    }

    @Override
    public final void addArc(
            float x, float y, float diameter,
            FlagVodListener path) {
        float radius = this.radius;
        float middlePointRadius = (float) (Math.sqrt(2) * radius / 2.0);
        // Since middlePointRadius squared is half of radius squared, this equals
        // middlePointRadius. Example radius 10 (stored 9.999): both are about 7.07,
        // sideMiddlePointY is about -4.14 and topMidPointY is about 2.93.
        float sideMiddlePointX = (float) Math.sqrt(Math.pow(radius, 2) - Math.pow(middlePointRadius, 2));
        float sideMiddlePointY = (float) -(Math.sqrt(2) * radius - radius);
        float topMidPointY = (float) (sideMiddlePointY + sideMiddlePointX);
        path.reset(y - middlePointRadius, topMidPointY, 270f, 0f);
        path.lineTo(y, sideMiddlePointY);
        path.lineTo(y + middlePointRadius, topMidPointY);
    }

}
