package com.jalroza.rawanyol.assistant;

/**
 * How the assistant's screen captures are sized and compressed; sent with every request (see
 * GuideParams.commonParams) so the server knows the form of the images it gets.
 */
public class ScreenTool {

    /**
     * Capture size as a share of the screen size, e.g. 0.5 turns 1080x2340 into 540x1170.
     */
    public static final float SCALE = 0.5F;

    /**
     * JPEG quality of a capture, 0..100.
     */
    public static final int QUALITY = 50;
}
