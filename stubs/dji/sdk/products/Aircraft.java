// Stand-in for the DJI Mobile SDK class dji.sdk.products.Aircraft.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.sdk.products;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import dji.common.flightcontroller.Attitude;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.product.Model;
import dji.sdk.airlink.AirLink;
import dji.sdk.base.BaseProduct;
import dji.sdk.battery.Battery;
import dji.sdk.camera.Camera;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.gimbal.Gimbal;

/**
 * The stand-in aircraft, a Phantom 4 Pro V2.0 unless set otherwise: flight controller, camera with its SD card (the
 * folder dji_sdcard of the app's files), gimbal, one battery and the air link. A clock ticks ten
 * times a second and moves it. It stands by the pilot: its GPS position at connection is the
 * device's last known location (none without one), which it records as its home point.
 */
public class Aircraft extends BaseProduct {
	private static final long TICK_MS = 100;

	private final FlightController flightController = new FlightController();
	private final Camera camera;
	private final Gimbal gimbal = new Gimbal();
	private final Battery battery = new Battery();
	private final AirLink airLink = new AirLink();
	private final ScheduledExecutorService clock;
	private int ticks;
	private volatile Model model = Model.PHANTOM_4_PRO_V2;

	public Aircraft(Context context) {
		camera = new Camera("FC6310S", "STANDIN0001", new File(context.getFilesDir(), "dji_sdcard"));
		Location here = lastKnownLocation(context);
		if (here != null) flightController.placeAt(here.getLatitude(), here.getLongitude(), true);
		clock = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "dji-aircraft-clock");
				t.setDaemon(true);
				return t;
			}
		});
		clock.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				try {
					tick();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}, TICK_MS, TICK_MS, TimeUnit.MILLISECONDS);
	}

	@Override
	public boolean isConnected() {
		// Always true here, whereas the SDK's Aircraft reports whether the link to the aircraft is
		// actually up.
		return true;
	}

	@Override
	public Model getModel() {
		return model;
	}

	/** The stand-in can be another model (a Matrice 300 RTK flies second-protocol missions). */
	public void setModel(Model model) {
		this.model = model;
	}

	public FlightController getFlightController() {
		return flightController;
	}

	@Override
	public Camera getCamera() {
		return camera;
	}

	@Override
	public List<Camera> getCameras() {
		return Collections.singletonList(camera);
	}

	@Override
	public Gimbal getGimbal() {
		return gimbal;
	}

	@Override
	public Battery getBattery() {
		return battery;
	}

	@Override
	public List<Battery> getBatteries() {
		return Collections.singletonList(battery);
	}

	@Override
	public AirLink getAirLink() {
		return airLink;
	}

	/** The camera takes a photo where the aircraft is now. */
	public boolean shootPhoto() {
		LocationCoordinate3D p = flightController.getState().getAircraftLocation();
		Attitude a = flightController.getState().getAttitude();
		return camera.shootPhoto(p.getLatitude(), p.getLongitude(), p.getAltitude(), a.yaw, a.pitch, a.roll, gimbal.getPitch());
	}

	private static Location lastKnownLocation(Context context) {
		Location best = null;
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : lm.getProviders(false)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
			}
		} catch (Exception e) {
			// no location permission or service
		}
		return best;
	}

	private void tick() {
		double dt = TICK_MS / 1000.0;
		flightController.tick(this, dt);
		battery.drain(dt, flightController.getState().isFlying());
		if (++ticks % 10 == 0) battery.report();
	}
}
