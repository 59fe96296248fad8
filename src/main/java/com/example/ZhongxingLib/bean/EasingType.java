package com.example.ZhongxingLib.bean;

/**
 * The easing directions of {@link EasingInterpolator}.
 */
public class EasingType {
    public enum Type {
        IN, OUT, INOUT
    }
}
