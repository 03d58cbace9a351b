/*
 * Declares an empty final class with no fields, methods or nested types.
 */
package br.com.obrarex.ohfoodapp.Activity.Dialogs;

public final class DialogVoiceOrder$$ExternalSyntheticBackport0 {
}
