/*
 * Installs a MicroEmulator J2SEDevice as the MIDP device in a static initializer, with no window
 * shown. The EmulatorContext supplies a no-UI display component and the J2SE input method, device
 * display and font manager. Resources load through this class, and platform requests are refused.
 */
package ui.widget;

import java.io.InputStream;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Makes MicroEmulator's J2SEDevice the MIDP device, headless; call start() before the first
 * Widget class loads, since Widget reads the screen size when it does.
 */
class Midp {
    static {
        // Each member is created once with the context and handed out on every call.
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent displayComponent = new NoUiDisplayComponent();
            private final InputMethod inputMethod = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return displayComponent; }
            public InputMethod getDeviceInputMethod() { return inputMethod; }
            public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
            public FontManager getDeviceFontManager() { return fontManager; }
            public InputStream getResourceAsStream(String name) { return Midp.class.getResourceAsStream(name); }
            public boolean platformRequest(String url) { return false; }
        };
        try {
            // The device description is read from DEFAULT_LOCATION through this class's loader; an
            // IOException becomes a RuntimeException, so the class fails to initialize and any
            // caller of start() gets an ExceptionInInitializerError.
            DeviceFactory.setDevice(DeviceImpl.create(context, Midp.class.getClassLoader(),
                    DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Does nothing; calling it makes the JVM initialize the class, running the block above exactly
     * once.
     */
    static void start() { }
}
