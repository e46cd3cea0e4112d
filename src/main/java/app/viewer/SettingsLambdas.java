package app.viewer;

/**
 * Holds one shared composable lambda for the settings screens.
 */
public abstract class SettingsLambdas {

    public static final a0.a_2 lambda$844074907 = new a0.a_2(844074907, ProfileScreenComposables.CONTENT_844074907, false);
}
