package com.dradatro.android.heartrate;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs a test as the lite app (package com.dradatro.android.heartrate.lite, src/lite/res over src/main/res): the
 * manifest and resources that build/prepare-android.sh links for the lite flavour beside the pro ones, named by
 * com/android/tools/test_config_lite.properties. Robolectric 4.18 takes the app's package from that resource apk.
 */
public class LiteTestRunner extends RobolectricTestRunner
{
	public LiteTestRunner(Class<?> testClass) throws InitializationError
	{
		super(testClass);
	}

	@Override
	protected Properties getBuildSystemApiProperties()
	{
		try (InputStream in = LiteTestRunner.class.getResourceAsStream("/com/android/tools/test_config_lite.properties"))
		{
			if (in == null)
			{
				throw new IllegalStateException("no test_config_lite.properties: build/prepare-android.sh links the lite flavour");
			}
			Properties properties = new Properties();
			properties.load(in);
			return properties;
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
