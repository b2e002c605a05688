/*
 * Shows story scenes as a panel made of a background image, a wrapping text label and a 确定 confirm
 * button, and tracks story progress as an integer under the key 剧情 in a JSON object. add picks the
 * text for a room ID, places the actors one ui.w to the left of their resting spots and sets
 * addBoolean. draw, called each frame, slides the panel in and lets the text be dragged
 * vertically. On confirm, draw removes the panel and may go straight into a follow-up scene.
 * remove detaches the actors so the same instances can be reused by the next add, and keep saves
 * the progress object to story.json.
 */
package com.ralbetix.sjy2.m4399;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import org.json.JSONException;
import org.json.JSONObject;

public class story {
    ui ui;
    Image bjImage;
    Label textLabel;
    Button sureButton;
    Label sureLabel;
    popup popup;
    /**
     * Story progress: the integer under 剧情 decides which scenes still play. Both add and the
     * confirm handler in draw change it.
     */
    JSONObject storyJSONObject;
    /**
     * True while the panel is on the stage; draw animates it and handles its input only while this
     * is set.
     */
    boolean addBoolean=false;

    story(ui ui, popup popup){
        this.ui=ui;
        this.popup=popup;
        // The progress object is loaded once here, so every later read and write in this class
        // works on this one in-memory instance.
        storyJSONObject=file.getStory();
        bjImage=new Image(ui.yelow);
        bjImage.setSize(ui.w,ui.h);

        textLabel=new Label("text",ui.style);
        textLabel.setFontScale(ui.fontScale(1));
        textLabel.setWrap(true);
        textLabel.setWidth(ui.w*0.8f);
        // A resting x of ui.w/10 with a width of 0.8 of ui.w leaves a tenth of ui.w free on each
        // side. add repositions the label after setting its text, because the preferred height
        // depends on the wrapped text.
        textLabel.setPosition(ui.w/10,ui.h-textLabel.getPrefHeight());
        textLabel.setAlignment(Align.bottomLeft,Align.bottomLeft);


        sureLabel=new Label("确定",ui.style);
        sureLabel.setFontScale(ui.fontScale(1.2f));
        sureButton=new Button(ui.bt1,ui.bt2);
        // The button is sized from the caption's preferred size at scale 1.2, before the caption's
        // scale is set again from ui.scale.
        sureButton.setSize(sureLabel.getPrefWidth(),sureLabel.getPrefHeight());
        sureLabel.setFontScale(ui.scale(sureButton,sureLabel));
        sureButton.add(sureLabel);

    }
    /**
     * Shows the scene for roomID by setting the label text, placing the actors off to the left and
     * adding them to the stage; draw then slides them in. Rooms with no branch below add nothing,
     * and each matching branch replaces the label text.
     */
    void add(Stage stage,int roomID){
        // getInt throws when 剧情 is missing or not an integer. The value is then set to 1, so a new
        // save starts at the first scene.
        try {
            storyJSONObject.getInt("剧情");
        } catch (JSONException e) {
            try {
                storyJSONObject.put("剧情",1);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        // The room 1 intro plays only at progress 1 and then moves progress to 2, so entering room
        // 1 again later shows nothing.
        if(roomID==1){
            try {
                if(storyJSONObject.getInt("剧情")==1){
                    bjImage.setX(-ui.w);
                    stage.addActor(bjImage);
                    addBoolean=true;

                    textLabel.setText("看着街道上形形色色的人，都在忙忙碌碌。而你，在这里却一无所有，你从怀里掏出铁锈牌，不禁陷入了沉思——你的过去，是怎么样的呢？\n" +
                            "\n" +
                            "提示:你可以根据铁锈牌上的信息，寻找你的住所。");
                    // -ui.w/10*9 is the resting x ui.w/10 minus ui.w: with ui.w 1000 the label
                    // starts at -900 and draw slides it to 100. The button starts at its centred x
                    // minus ui.w and sits two button heights below the label's bottom edge.
                    textLabel.setPosition(-ui.w/10*9,ui.h-textLabel.getPrefHeight()-40);
                    sureButton.setPosition(-ui.w/2-sureButton.getWidth()/2,textLabel.getY()-sureButton.getHeight()*2);
                    stage.addActor(bjImage);
                    // Adding the background before the label and button draws it beneath them.
                    stage.addActor(textLabel);
                    stage.addActor(sureButton);
                    addBoolean=true;
                    try {
                        storyJSONObject.put("剧情",2);
                    } catch (JSONException ex) {
                    }
                }
            } catch (JSONException e) {
                // Reached only if reading 剧情 throws after the check above. The intro is shown
                // anyway and progress is set to 2, matching the normal path.
                try {
                    storyJSONObject.put("剧情",2);
                } catch (JSONException ex) {

                }
                bjImage.setX(-ui.w);
                stage.addActor(bjImage);
                addBoolean=true;

                textLabel.setText("看着街道上形形色色的人，都在忙忙碌碌。而你，在这里却一无所有，你从怀里掏出铁锈牌，不禁陷入了沉思——你的过去，是怎么样的呢？\n" +
                        "提示：你可以根据铁锈牌上的信息，寻找你的住所。");
                textLabel.setPosition(-ui.w/10*9,ui.h-textLabel.getPrefHeight()-40);
                sureButton.setPosition(-ui.w/2-sureButton.getWidth()/2,textLabel.getY()-sureButton.getHeight()*2);
                stage.addActor(bjImage);
                stage.addActor(textLabel);
                stage.addActor(sureButton);
                addBoolean=true;
            }
        }
        // Progress is read once here, after the room 1 step, with 1 as the fallback if it cannot
        // be read. All the room checks below use this value.
        int progress;
        try {
            progress=storyJSONObject.getInt("剧情");
        } catch (JSONException e) {
            progress=1;
        }
        // The room 2 scene plays at progress 1 or 2 and sets progress to 3, so it still plays if
        // the room 1 intro never ran.
        if (roomID==2&(progress==2|progress==1)){

            try {
                storyJSONObject.put("剧情",3);
            } catch (JSONException e) {

            }
            bjImage.setX(-ui.w);
            stage.addActor(bjImage);
            addBoolean=true;

            textLabel.setText("你在小木屋附近发现了一位老爷爷，老爷爷看到你来了之后，神情激动，想要说些什么。\n");
            textLabel.setPosition(-ui.w/10*9,ui.h-textLabel.getPrefHeight()-40);
            sureButton.setPosition(-ui.w/2-sureButton.getWidth()/2,textLabel.getY()-sureButton.getHeight()*2);
            stage.addActor(bjImage);
            stage.addActor(textLabel);
            stage.addActor(sureButton);
            addBoolean=true;


        }
        if (roomID==5){
            try {
                // This only raises progress: a value of 3 becomes 6, while a value of 8 stays 8.
                // The scene itself shows on every call for room 5.
                if (progress<6) storyJSONObject.put("剧情",6);
            } catch (JSONException e) {

            }
            bjImage.setX(-ui.w);
            stage.addActor(bjImage);
            addBoolean=true;

            textLabel.setText("“灰狼”的人来了，准备要把小木屋拆掉，另起一栋大楼。\n" +
                    "老爷爷想要去阻拦，却被推到一旁并不慎摔倒，现在已经奄奄一息，你送老爷爷去了医院，但随即小木屋也被拆毁了，你心里莫名的发酸。\n");
            textLabel.setPosition(-ui.w/10*9,ui.h-textLabel.getPrefHeight()-40);
            sureButton.setPosition(-ui.w/2-sureButton.getWidth()/2,textLabel.getY()-sureButton.getHeight()*2);
            stage.addActor(bjImage);
            stage.addActor(textLabel);
            stage.addActor(sureButton);
            addBoolean=true;
        }

        // This room and each later one shows its scene on every call for that room and never reads
        // or changes 剧情.
        if (roomID==7){

            bjImage.setX(-ui.w);
            stage.addActor(bjImage);
            addBoolean=true;

            textLabel.setText("灰狼灰溜溜的离开了，从此再也没有见到过他，你感觉心情十分舒畅。\n");
            textLabel.setPosition(-ui.w/10*9,ui.h-textLabel.getPrefHeight()-40);
            sureButton.setPosition(-ui.w/2-sureButton.getWidth()/2,textLabel.getY()-sureButton.getHeight()*2);
            stage.addActor(bjImage);
            stage.addActor(textLabel);
            stage.addActor(sureButton);
            addBoolean=true;
        }
        if (roomID==9){

            bjImage.setX(-ui.w);
            stage.addActor(bjImage);
            addBoolean=true;

            textLabel.setText("酒鬼与你说了一段往事：\n" +
                    "他叫韩志。几年前，他在洋村生活，平时靠着打猎赚钱。一次，村里的雇佣兵出任务，高价把镇子里的猎人都请走了，他自然也不例外。结果任务大败，浩浩荡荡的队伍仅有数人逃出。当他回到村子的时候已经……\n" +
                    "那时的他，只看见村子里一片狼藉，几个凶神恶煞的灰衣男子抱着村里的物资准备离开。他下意识跑回家，却已发现自己家变作废墟，父母也消失不见。\n" +
                    "唯一的希望，便是复仇。当时的他只能隐隐约约的看到那些人手臂上纹着一个熊似的图案，除此之外，没有其他特征了。\n" +
                    "于是乎，跌入人生低谷的他便有了酗酒的毛病，虽然这几年也在寻找当初那帮人的踪迹，可茫茫人海中，又哪里是那么容易找到的？希望愈发的褪减，绝望却是慢慢布满了他的生活。\n" +
                    "原本位于（196，174）的洋村，现在已经变成了一片垃圾场，他来到了隔壁的这个小村庄（198，174），希望能在这里寻找着心灵的寄托，但这个小村庄，也被灰衣人光顾了几次，早已没有了往日的荣光，原来村里的人都搬走了，只留下一些空房和他。\n" +
                    "\n" +
                    "“或许，当时的我就该追上去和那几个灰衣男子拼了，也不用像现在这般郁郁不得志。”\n");
            textLabel.setPosition(-ui.w/10*9,ui.h-textLabel.getPrefHeight()-40);
            sureButton.setPosition(-ui.w/2-sureButton.getWidth()/2,textLabel.getY()-sureButton.getHeight()*2);
            stage.addActor(bjImage);
            stage.addActor(textLabel);
            stage.addActor(sureButton);
            addBoolean=true;
        }
        if (roomID==10){

            bjImage.setX(-ui.w);
            stage.addActor(bjImage);
            addBoolean=true;

            textLabel.setText("村外来了一群人，想要占用村里的这些空房。你叫上韩志，跑到村外看了看。韩志一脸激动，就要上去战斗——这群人个个手臂上纹了灰熊图案。这些人自称是灰熊帮的人，那个为首的壮汉好像是叫灰熊。");
            textLabel.setPosition(-ui.w/10*9,ui.h-textLabel.getPrefHeight()-40);
            sureButton.setPosition(-ui.w/2-sureButton.getWidth()/2,textLabel.getY()-sureButton.getHeight()*2);
            stage.addActor(bjImage);
            stage.addActor(textLabel);
            stage.addActor(sureButton);
            addBoolean=true;
        }
        if (roomID==11){

            bjImage.setX(-ui.w);
            stage.addActor(bjImage);
            addBoolean=true;

            textLabel.setText("灰熊不甘的走了，你也没有从他身上获取到什么线索，这个村子里也找不到什么线索，于是你觉得应该回到之前那个老爷爷所在的医院与老爷爷再次交流一下看看。");
            textLabel.setPosition(-ui.w/10*9,ui.h-textLabel.getPrefHeight()-40);
            sureButton.setPosition(-ui.w/2-sureButton.getWidth()/2,textLabel.getY()-sureButton.getHeight()*2);
            stage.addActor(bjImage);
            stage.addActor(textLabel);
            stage.addActor(sureButton);
            addBoolean=true;
        }
        if (roomID==14){

            bjImage.setX(-ui.w);
            stage.addActor(bjImage);
            addBoolean=true;

            textLabel.setText("杨岭话还没说出来，便看到不远处一群来势汹汹的人朝这边走来。当下便是拉起你躲进一旁的巷子了。可他们就好像有透视般，直接找到了你们。\n" +
                    "一番激战后，你被杨岭掷开，杨岭却被抓走了。\n" +
                    "经过一番打听，你知道了灰熊帮的总部地址(161,166),只是，你却一直奇怪，之前不是已经灭掉了一个灰熊帮了吗？怎么这里还有一个？认真分析后发现原来之前打跑的那波人是灰熊帮分部的，领头的那个人是灰三，并不是叫灰熊，是灰熊的第二个弟弟，在灰三之上还有个灰二，而抓走杨岭的这波人才是灰熊帮总部的人，领头的那个人才是灰熊。");
            textLabel.setPosition(-ui.w/10*9,ui.h-textLabel.getPrefHeight()-40);
            sureButton.setPosition(-ui.w/2-sureButton.getWidth()/2,textLabel.getY()-sureButton.getHeight()*2);
            stage.addActor(bjImage);
            stage.addActor(textLabel);
            stage.addActor(sureButton);
            addBoolean=true;
        }
        if (roomID==15){

            bjImage.setX(-ui.w);
            stage.addActor(bjImage);
            addBoolean=true;

            textLabel.setText("经过一番苦苦寻找，你终于找到了灰熊帮。你刚要闯进去，突然走出一个虎背熊腰的年轻男子。\n" +
                    "他直直的盯着你看，说道：“你就是那个灭了我一个分部的家伙？听说你还把灰三给打跑了，哼，不过是一个乳臭未干的小子罢了。来人，给我打他，别打死，记住，我才是灰狼。”\n" +
                    "说完，他便就地坐下，似是要欣赏一番好戏。\n" +
                    "灰二便冲上来与你战斗，但灰二与之前你战胜的灰三实力所差无几，片刻便落了下风。\n" +
                    "灰熊帮的人见局势不妙，竟在背后放冷箭，使你也被抓住了。");
            textLabel.setPosition(-ui.w/10*9,ui.h-textLabel.getPrefHeight()-40);
            sureButton.setPosition(-ui.w/2-sureButton.getWidth()/2,textLabel.getY()-sureButton.getHeight()*2);
            stage.addActor(bjImage);
            stage.addActor(textLabel);
            stage.addActor(sureButton);
            addBoolean=true;
        }
        if (roomID==16){

            bjImage.setX(-ui.w);
            stage.addActor(bjImage);
            addBoolean=true;

            // draw also shows this scene when the confirm button is pressed at progress 15 while
            // gameScreen.map.l5 reads 居民楼.
            textLabel.setText("你被抓住，不断折磨。匕首被拿走，在一次偶然的火灾中逃了出来。");
            textLabel.setPosition(-ui.w/10*9,ui.h-textLabel.getPrefHeight()-40);
            sureButton.setPosition(-ui.w/2-sureButton.getWidth()/2,textLabel.getY()-sureButton.getHeight()*2);
            stage.addActor(bjImage);
            stage.addActor(textLabel);
            stage.addActor(sureButton);
            addBoolean=true;
        }
        if (roomID==18){

            bjImage.setX(-ui.w);
            stage.addActor(bjImage);
            addBoolean=true;

            textLabel.setText("杨岭被你救了下来，他告诉了你一些事情，你好像想起了什么，你决定去找老爷爷理论理论。\n" +
                    "提示:老爷爷还在之前的医院。\n");
            textLabel.setPosition(-ui.w/10*9,ui.h-textLabel.getPrefHeight()-40);
            sureButton.setPosition(-ui.w/2-sureButton.getWidth()/2,textLabel.getY()-sureButton.getHeight()*2);
            stage.addActor(bjImage);
            stage.addActor(textLabel);
            stage.addActor(sureButton);
            addBoolean=true;
        }

        if (roomID==20){

            bjImage.setX(-ui.w);
            stage.addActor(bjImage);
            addBoolean=true;

            textLabel.setText("人之将死，其言也善。\n" +
                    "老爷爷在最后一刻，终于是道出了缘由：\n" +
                    "“我今年二十六，呵，很奇怪吧？”\n" +
                    "“你失忆了，自然而然，也就不认得我了。”\n" +
                    "“你们杀了我最好的伙伴。”\n" +
                    "“为了报仇，我费劲心思。他们都已经被我解决了，唯独剩下你一个人。前不久，我碰到了你，本以为要陷入追杀，却发现你已经失忆了。”\n" +
                    "“呵，当年，你可是个风云人物。多少都混混头目都败在你的诡计之下。我也是忌惮于你这妖孽般的才智，才精心布下这个局。谁成想，竟还是被你破了。你的体质各方面都增长的很快，想必是服用了他们的药吧，我也服用了他们的药，虽然收获了非常高的身体素质，却让我的身体急速衰老，这种强大的力量让我非常惊讶，但我的潜意识告诉我这种力量不能轻易动用，否则会加速我的衰老，但我正常衰老的速度也使我快到了生命的尽头，所以我等不及了想尽快把你解决掉，也算是给我复仇的生命画上了一个句号。”\n" +
                    "“你本有数不尽的财富，却还是为了利益，将我们置于死地。”\n" +
                    "“伙伴们，我不能为你们报仇了......”");
            textLabel.setPosition(-ui.w/10*9,ui.h-textLabel.getPrefHeight()-40);
            sureButton.setPosition(-ui.w/2-sureButton.getWidth()/2,textLabel.getY()-sureButton.getHeight()*2);
            stage.addActor(bjImage);
            stage.addActor(textLabel);
            stage.addActor(sureButton);
            addBoolean=true;
        }

        if (roomID==21){

            bjImage.setX(-ui.w);
            stage.addActor(bjImage);
            addBoolean=true;

            // draw also shows this scene right after a confirm at progress 20.
            textLabel.setText("打败老爷爷后不久，你开始有点头晕。不一会，就倒在地上不省人事了。再次醒来的时候，你已经躺在医院的病床上了。这时，你的脑海中也涌现出记忆：\n" +
                    "以前，你是这一带出名的黑道。凭借着妖孽般的才智，将你的敌人玩弄于鼓掌之中。虽说如此，但你却从来没有露过面。直到三年前……\n" +
                    "你欠了一个人人情，他出高价请你去帮忙灭了一个叫黑虎帮的集团。可这严重有悖你的观念，但迫不得已下，你去了。\n" +
                    "事情结束后，没有人直到黑虎帮中有个漏网之鱼，叫李智，也就是那位老爷爷。当时，他是个热血青年，满脑子想着报仇，可是实力远远不够。\n" +
                    "两年前。\n" +
                    "李智不知从什么渠道得知了某科研集团研发了一种药水，可以使人体的全方位属性得到大幅度提升，副作用不详。\n" +
                    "李智参与了该产品的测试，使自己的体质等各方面都强化到了非常高的水准。但副作用是，自己的身体一天比一天衰老，转眼间，便已经两鬓苍苍，看上去和一个老爷爷相差无异。\n" +
                    "李智不甘心，不久后就把当时参与那一事件的所有人逐个消灭。只有你一人不知所踪。李智也知晓有你这个漏网之鱼，开始大肆的寻找你的踪迹。\n" +
                    "你也知道，虽然自己的实力还不错，但是远远战胜不了那时的李智，\n" +
                    "不久后，你不知从什么渠道得知了某科研集团研发了一种药水，有几率使人体的全方位属性得到大幅度提升，副作用是提升失败后身体属性会下降到一个非常低的水平，记忆也会丧失。\n" +
                    "一年前。\n" +
                    "你躲躲藏藏一年后，终于下定决心，在一处阴暗的小巷试用了那个有概率会提升属性的药水，只可惜失败了。\n" +
                    "李智一直找不到你，却也得知道了你参与了某种药水的试验，有概率失去记忆，于是改变了策略，让你痛苦的死去。准备好后，便前往你以前的住所——小木屋周围徘徊。其中有一伙不怕死的人，由灰狼带头的小团队，见这小木屋荒废多时，想要强行占有，最后却是被李智收入麾下。\n" +
                    "你碰到李智的那天，他也看见了你。李智非常激动，发现你看到了他却没有什么特别的情绪时，李智便推断出你失忆了，于是便有了现在的这些行动……");
            textLabel.setPosition(-ui.w/10*9,ui.h-textLabel.getPrefHeight()-40);
            sureButton.setPosition(-ui.w/2-sureButton.getWidth()/2,textLabel.getY()-sureButton.getHeight()*2);
            stage.addActor(bjImage);
            stage.addActor(textLabel);
            stage.addActor(sureButton);
            addBoolean=true;
        }



    }
    /**
     * Runs each frame. It moves the panel, handles the confirm button and vertical dragging, and
     * then draws popup even when no panel is showing.
     */
    void draw(GameScreen gameScreen,Stage stage){
        if (addBoolean){
            // slide the story panel in from the left
            if (bjImage.getX()+(Gdx.graphics.getDeltaTime()*(ui.w))>0){
                bjImage.setX(0);
                textLabel.setX(ui.w/10);
                sureButton.setX(ui.w/2-sureButton.getWidth()/2);
            }else {
                bjImage.setX(bjImage.getX()+(Gdx.graphics.getDeltaTime()*(ui.w)) );
                textLabel.setX(textLabel.getX()+(Gdx.graphics.getDeltaTime()*(ui.w)));
                sureButton.setX(sureButton.getX()+(Gdx.graphics.getDeltaTime()*(ui.w)));
            }
            // isChecked serves as a one-shot click flag. Clearing it first means a single press is
            // handled only once.
            if (sureButton.isChecked()){
                sureButton.setChecked(false);
                // remove runs before any follow-up add, so the next scene starts off to the left
                // again and slides in.
                remove();
                try {
                    // At progress 15, with gameScreen.map.l5 reading 居民楼, progress jumps to 17 and
                    // the room 16 scene is shown. The check for 20 then fails because the value is
                    // now 17, so one press leads to at most one follow-up scene.
                    if (gameScreen.map.l5.getText().toString().equalsIgnoreCase("居民楼")&&storyJSONObject.getInt("剧情")==15) {
                        storyJSONObject.put("剧情",17);
                        add(stage,16);
                    }
                    if (storyJSONObject.getInt("剧情")==20){
                        storyJSONObject.put("剧情",21);
                        add(stage,21);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // scroll the text and button vertically by dragging
            sureButton.setY(sureButton.getY()-Gdx.input.getDeltaY());
            textLabel.setY(textLabel.getY()-Gdx.input.getDeltaY());
        }
        popup.draw();
    }
    /**
     * Clears addBoolean and detaches the three actors but leaves storyJSONObject unchanged. The
     * actors stay in their fields for the next add.
     */
    void remove(){
        addBoolean=false;
        bjImage.remove();
        textLabel.remove();
        sureButton.remove();
    }
    /**
     * Progress changes exist only in memory until keep writes the whole object as JSON text to
     * story.json.
     */
    void keep(){
        file.write("story.json",storyJSONObject.toString(),true);
    }
}
