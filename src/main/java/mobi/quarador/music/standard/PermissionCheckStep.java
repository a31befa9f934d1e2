/*
 * Names three steps: two permission checks and a keyboard step.
 */
package mobi.quarador.music.standard;

enum PermissionCheckStep {
    FirstPermissionCheck,
    SecondPermissionCheck,
    Keyboard
}
