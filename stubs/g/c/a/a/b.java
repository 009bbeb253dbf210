// Stands in for the screen-capture library's result callback (g.c.a.a.b), which no registry serves:
// the capture hands b(File) the finished recording; subclasses override it.
package g.c.a.a;

import java.io.File;

public class b {
    /** Called with the recorded video file when a capture stops. */
    public void b(File file) {
    }
}
