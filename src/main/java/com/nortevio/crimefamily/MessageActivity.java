/*
 * A full-screen mail screen that either shows the current player's private mail for reading or
 * lets them reply to a clan, and it closes itself after MainActivity.untilFinished milliseconds.
 * onCreate reads the "clanReceiver", "purpose" and "stage" extras, maps the receiving clan to a
 * number in online play, and hides views depending on purpose and mode. Offline replies are typed
 * and passed back to ClanActivity as extras. Online replies are picked from pattern views, whose
 * clicks call proceedMessage to write the pattern and receiver into the first empty message slot
 * in MainActivity's static fields. activitiesCounter goes up before each ClanActivity launch and
 * down in onStop.
 */
package com.nortevio.crimefamily;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class MessageActivity extends AppCompatActivity {

    Typeface typeCool;
    /**
     * Receiver index saved with a chosen pattern; it stays 0 offline, and also online for any clan
     * without a branch below, such as Stuart.
     */
    int receiver = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Handler handler = new Handler();
        Runnable closeScreen = new Runnable() {
            @Override
            public void run() {
                finish();
            }
        };
        // The screen finishes after untilFinished milliseconds even if the user does nothing; the
        // runnable only runs later on the main loop, so posting it before the layout exists is
        // harmless.
        handler.postDelayed(closeScreen, MainActivity.untilFinished);

        setContentView(R.layout.activity_message);

        typeCool = Typeface.createFromAsset(getAssets(), "fonts/Lombardia.ttf");
        final View messages = findViewById(R.id.messages_view);
        // Must follow setContentView, since findViewById returns null before a layout is set; only
        // the messages_view subtree gets the custom font.
        overrideFonts(this, messages);

        //Получаем данные из активности клана и присваиваем переменным для удобной скороси
        Intent fromClanIntent = getIntent();
        // purpose is always compared with equals and clanReceiver is compared online, so both
        // extras must be present or onCreate throws a NullPointerException.
        final String clanReceiver = fromClanIntent.getStringExtra("clanReceiver");
        String purpose = fromClanIntent.getStringExtra("purpose");
        final String currentStage = fromClanIntent.getStringExtra("stage");

        //Инициализируем поля отправителя и получателя, а также кнопку отправки сообщения.
        final EditText textSender = findViewById(R.id.text_sender);
        final TextView textReceiver = findViewById(R.id.text_receiver);
        final Button closeButton = findViewById(R.id.button_close_message);
        final Button sendAndCloseButton = findViewById(R.id.button_send_message);

        final View mailPatternsContainer = findViewById(R.id.mail_patterns);

        //Шаблоны писем
        final TextView patternDeal = findViewById(R.id.pattern_agreement);
        final TextView patternNoWay = findViewById(R.id.pattern_refusal);
        final TextView patternThink = findViewById(R.id.pattern_thinking);
        final TextView patternPathetic = findViewById(R.id.pattern_offense);
        final TextView patternAlly = findViewById(R.id.pattern_ally);
        final TextView patternThreat = findViewById(R.id.pattern_threat);
        final TextView patternStuartStrong = findViewById(R.id.pattern_warning_stuart);
        final TextView patternGalvaniStrong = findViewById(R.id.pattern_warning_galvani);
        final TextView patternWolfStrong = findViewById(R.id.pattern_warning_wolf);
        final TextView patternCorneliStrong = findViewById(R.id.pattern_warning_corneli);


        // Separate ifs rather than else-if; with distinct surnames at most one matches, giving
        // Galvani 1, Wolf 2 and Corneli 3.
        if (MainActivity.onlineGame) {
            if (clanReceiver.equals(MainActivity.Galvani.getSurname())) {
                receiver = 1;
            }
            if (clanReceiver.equals(MainActivity.Wolf.getSurname())) {
                receiver = 2;
            }
            if (clanReceiver.equals(MainActivity.Corneli.getSurname())) {
                receiver = 3;
            }
        }

        //Если письмо предназначено только для чтения, т.е. мы его кому-то не отсылаем в ответ,
        if (purpose.equals("forRead")) {
            textSender.setVisibility(View.GONE);//то делаем поле отправителя невидимым,
            sendAndCloseButton.setVisibility(View.GONE);//отправлять письмо никуда не нужно, уничтожаем кнопку отправки
            mailPatternsContainer.setVisibility(View.GONE);
            // A null mail leaves the receiver field with whatever text the layout gives it.
            if (MainActivity.currentPlayer().getPrivateMail() != null) {//и выводим сообщение, которое нам пришло, в поле получателя
                textReceiver.setText(MainActivity.currentPlayer().getPrivateMail());
            }
        }

        //Если мы ответным письмом отвечаем кому-то, а не читаем об интересных событиях,
        if (purpose.equals("forSend") && !MainActivity.onlineGame) {

            //то убираем поле получателя, поскольку оно все написано (клан получателя уже выбран).
            textReceiver.setVisibility(View.GONE);
            // Offline replies keep the typed sender field and the send button but get no patterns.
            mailPatternsContainer.setVisibility(View.GONE);
        } else if (MainActivity.onlineGame && purpose.equals("forSend")) {
            // Online replies can only be chosen from patterns, so free text and the send button
            // are hidden and only a pattern or the close button leaves the screen.
            textReceiver.setVisibility(View.GONE);
            textSender.setVisibility(View.GONE);
            sendAndCloseButton.setVisibility(View.GONE);

            // A warning pattern about a clan is hidden when that clan is the sender or the
            // receiver; for example Galvani writing to Wolf sees only the Stuart and Corneli
            // warnings.
            if (MainActivity.currentPlayer() == MainActivity.Stuart
                    || clanReceiver.equals(MainActivity.Stuart.getSurname())) {
                patternStuartStrong.setVisibility(View.GONE);
            }
            if (MainActivity.currentPlayer() == MainActivity.Galvani
                    || clanReceiver.equals(MainActivity.Galvani.getSurname())) {
                patternGalvaniStrong.setVisibility(View.GONE);
            }
            if (MainActivity.currentPlayer() == MainActivity.Wolf
                    || clanReceiver.equals(MainActivity.Wolf.getSurname())) {
                patternWolfStrong.setVisibility(View.GONE);
            }
            if (MainActivity.currentPlayer() == MainActivity.Corneli
                    || clanReceiver.equals(MainActivity.Corneli.getSurname())) {
                patternCorneliStrong.setVisibility(View.GONE);
            }
        }

        // This button is only visible for offline "forSend", because forRead and online sending
        // both hide it.
        sendAndCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String message = textSender.getText().toString();
                Intent mailIntent = new Intent(MessageActivity.this, ClanActivity.class);
                mailIntent.putExtra("addresser", MainActivity.currentPlayer().getSurname());
                mailIntent.putExtra("clanReceiver", clanReceiver);
                mailIntent.putExtra("message", message);
                mailIntent.putExtra("stage", currentStage);
                // clanOnScreen is set to the receiver so ClanActivity opens on the clan being
                // written to.
                mailIntent.putExtra("clanOnScreen", clanReceiver);
                // Incremented before the new activity starts; this screen's own onStop decrements
                // it again as it closes.
                MainActivity.activitiesCounter++;
                startActivity(mailIntent);
                finish();
            }
        });

        // Returns to the receiver's clan screen with the same stage but no message extras.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mailIntent = new Intent(MessageActivity.this, ClanActivity.class);
                mailIntent.putExtra("clanOnScreen", clanReceiver);
                mailIntent.putExtra("stage", currentStage);
                MainActivity.activitiesCounter++;
                startActivity(mailIntent);
                finish();
            }
        });


        //Подставляем сообщения в качестве шаблонов

        patternDeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedMessage(1);
            }
        });

        patternNoWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedMessage(2);
            }
        });

        // Numbers do not follow the order the views are declared in: ally sends 3 and thinking
        // sends 4.
        patternAlly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedMessage(3);
            }
        });

        patternThink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedMessage(4);
            }
        });

        patternPathetic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedMessage(5);
            }
        });

        patternThreat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedMessage(6);
            }
        });


        // Patterns 7 to 10 are the clan warnings, in the order Stuart, Galvani, Wolf, Corneli.
        patternStuartStrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedMessage(7);
            }
        });

        patternGalvaniStrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedMessage(8);
            }
        });

        patternWolfStrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedMessage(9);
            }
        });

        patternCorneliStrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedMessage(10);
            }
        });

    }

    // Stores the chosen pattern in the first free message slot
    public void proceedMessage(int patternNumber) {
        // 0 marks a free slot, which is why pattern numbers start at 1; for example, with
        // messageOne 4 and messageTwo 0, pattern 9 goes to messageTwo and addresseeTwo takes the
        // receiver index.
        if (MainActivity.messageOne == 0) {
            MainActivity.messageOne = patternNumber;
            MainActivity.addresseeOne = receiver;
        } else if (MainActivity.messageTwo == 0) {
            MainActivity.messageTwo = patternNumber;
            MainActivity.addresseeTwo = receiver;
        } else if (MainActivity.messageThree == 0) {
            MainActivity.messageThree = patternNumber;
            MainActivity.addresseeThree = receiver;
        }
        // With all three slots already filled the choice is dropped, yet the screen still closes;
        // this path starts no ClanActivity, so the screen underneath is shown.
        finish();
    }

    @Override
    protected void onStop() {
        // Runs every time this activity stops, whether through a button, a pattern or the timer.
        MainActivity.activitiesCounter--;
        super.onStop();
    }

    /**
     * Depth-first walk that sets typeCool on every TextView leaf, including Buttons and EditTexts
     * since they extend TextView; ViewGroups are checked first so their children are reached. Any
     * exception is caught and ignored, which leaves the views not yet reached in their original
     * font.
     */
    private void overrideFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(typeCool);
            }
        } catch (Exception e) {
        }
    }

}
