package ru.branoto.emulatordetector;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class EmulatorDetectorTest {
    /** Asks for the state from Java, as MainActivity.checkEmulator does. */
    private static Object stateOf(EmulatorDetector.Builder builder) throws Exception {
        CompletableFuture<Object> state = new CompletableFuture<>();
        builder.build().getState(new Continuation<DeviceState>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object o) {
                state.complete(o);
            }
        });
        return state.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void theDevicesPropertiesTellAnEmulator() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(DeviceState.NotEmulator.INSTANCE, stateOf(new EmulatorDetector.Builder(context).checkProperties()));

        ShadowSystemProperties.override("ro.kernel.qemu", "1");
        ShadowSystemProperties.override("init.svc.qemud", "running");
        ShadowSystemProperties.override("qemu.hw.mainkeys", "0");
        assertEquals(DeviceState.Emulator.INSTANCE, stateOf(new EmulatorDetector.Builder(context).checkProperties()));
        // Without a check asked for, nothing counts against the device.
        assertEquals(DeviceState.NotEmulator.INSTANCE, stateOf(new EmulatorDetector.Builder(context)));
    }
}
