// Plain stand-in of the host, not the game's code.
package net.minecraft.world.phys;

public class Vec3 {
    public final double f_82479_, y, f_82481_;

    public Vec3(double x, double y, double z) { this.f_82479_ = x; this.y = y; this.f_82481_ = z; }
    public double length() { return Math.sqrt(m_82526_(this)); }
    public Vec3 m_82541_() { double l = length(); return l < 1.0E-4 ? new Vec3(0, 0, 0) : m_82490_(1 / l); }
    public Vec3 m_82490_(double f) { return new Vec3(f_82479_ * f, y * f, f_82481_ * f); }
    public Vec3 m_82546_(Vec3 o) { return m_82520_(-o.f_82479_, -o.y, -o.f_82481_); }
    public Vec3 m_82520_(double dx, double dy, double dz) { return new Vec3(f_82479_ + dx, y + dy, f_82481_ + dz); }
    public double m_82526_(Vec3 o) { return f_82479_ * o.f_82479_ + y * o.y + f_82481_ * o.f_82481_; }

    /**
     * Exact Math sine and cosine here; the game uses its rounded Mth sine table.
     */
    public static Vec3 m_82498_(float xRot, float yRot) {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }
}
