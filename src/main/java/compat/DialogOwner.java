package compat;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the screens whose listeners open dialogs on them.
 */
public abstract class DialogOwner extends AppCompatActivity {
}
