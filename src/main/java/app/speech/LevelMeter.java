/*
 * Squares each sample magnitude (absolute high byte shifted left 8, plus absolute low byte), takes
 * the square root over twice the byte count, scales by 0.0044, returns 10·log10, or -5 at zero.
 */
package app.speech;

/**
 * 녹음된 오디오의 데시벨 레벨을 계산
 */
public class LevelMeter {

    public static float computeLevelDb(byte[] buffer, int size) {
        double sumLevel = 0.0;
        for (int i = 0; i < size / 2; i++) {
            int s = buffer[2 * i + 1];
            if (s < 0) s *= -1;
            s <<= 8;
            s += Math.abs(buffer[2 * i]);
            sumLevel += s * s;
        }
        double lastLevel = Math.sqrt(sumLevel / (double) size / 2);
        lastLevel *= 0.0044;
        return (float) (lastLevel > 0.0 ? 10 * Math.log10(lastLevel) : -5.0);
    }

}
