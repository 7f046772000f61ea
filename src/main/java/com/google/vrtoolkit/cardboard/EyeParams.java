/*
 * Pairs an eye transform with a distortion. The copy constructor and both setters store copies
 * made by the parts' own copy constructors. The two-argument constructor keeps the given objects
 * and recomputes the transform's matrices in place. Getters return the stored objects themselves.
 */
package com.google.vrtoolkit.cardboard;

public class EyeParams {
    private Distortion distortion;
    private EyeTransform transform;

    public EyeParams(EyeParams other) {
        this.transform = new EyeTransform(other.transform);
        this.distortion = new Distortion(other.distortion);
    }

    public EyeParams(EyeTransform transform, Distortion distortion) {
        this.transform = transform;
        // invalidate and computeMatrices act on the transform passed in, which the caller still
        // holds.
        this.transform.invalidate();
        this.transform.computeMatrices();
        this.distortion = distortion;
    }

    public EyeTransform getTransform() {
        return this.transform;
    }

    public void setTransform(EyeTransform transform) {
        this.transform = new EyeTransform(transform);
    }

    public void setDistortion(Distortion distortion) {
        this.distortion = new Distortion(distortion);
    }

    public Distortion getDistortion() {
        return this.distortion;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        // Null and non-EyeParams arguments give false; otherwise both the transform and the
        // distortion must be equal.
        if (o != null) {
            if (o == this) {
                result = true;
            } else if (o instanceof EyeParams) {
                EyeParams other = (EyeParams) o;
                if (this.transform.equals(other.transform) && this.distortion.equals(other.distortion)) {
                    result = true;
                }
            }
        }

        return result;
    }
}
