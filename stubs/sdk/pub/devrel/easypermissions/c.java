// Stand-in for easypermissions' settings-dialog callback: the delay after the settings page, and the refusal.
package pub.devrel.easypermissions;

public interface c {
    long a();

    void b();
}
