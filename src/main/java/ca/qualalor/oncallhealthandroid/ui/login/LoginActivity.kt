package ca.qualalor.oncallhealthandroid.ui.login

private const val TABLET_LOGO_HEIGHT = 175
private const val TABLET_LOGO_WIDTH = 328
