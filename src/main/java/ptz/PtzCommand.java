package ptz;

/** What a PTZ command does: go to a position, move while held, move one step, or go back home. */
public enum PtzCommand {
    CLXPTZTypeSetPosition, CLXPTZTypeDoContinuos, CLXPTZTypeDoStep, CLXPTZTypeResetPosition
}
