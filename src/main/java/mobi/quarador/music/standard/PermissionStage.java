/*
 * Names three stages: two permission checks and a keyboard step.
 */
package mobi.quarador.music.standard;

enum PermissionStage {
    FirstPermissionCheck,
    SecondPermissionCheck,
    Keyboard
}
